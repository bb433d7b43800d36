/*
 * Empty model class: it declares no fields, constructors or methods, so it carries no data.
 */
package renbeno.com.wha.model;

public class AMDetail {
}
