package renbeno.com.wha.model;

/**
 * Declares no members; it serves only as a named type.
 */
public class SelectLocation {
}
