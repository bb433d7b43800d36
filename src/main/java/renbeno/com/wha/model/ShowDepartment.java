package renbeno.com.wha.model;

/**
 * Response {"data":[{code, nameth, ...}]}: the same shape as Overfound.
 */
public class ShowDepartment extends Overfound {
}
