// Stand-in for the search-dialog library's Searchable interface, which no registry here serves.
// Only getTitle() is used (model.Post implements it, the job-list adapters call it).
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
