package renbeno.com.wha.model;

/**
 * Inventory item: code, nameth and amt (all String), the same keys Master already maps.
 */
public class Inventory extends Master {
}
