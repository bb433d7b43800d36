/*
 * Holds a paged post response, and getPosts returns its data list.
 */
package renbeno.com.wha.activity;

import java.util.List;

import renbeno.com.wha.model.Post;

public class Blog {

    String status;
    int count;
    int totalCount;
    int pages;
    List<Post> data;

    public Blog() {}

    public List<Post> getPosts() {
        return data;
    }
}
