// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.attribute;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {

    private final UUID uuid;
    private final String name;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlot slot;

    public AttributeModifier(UUID uuid, String name, double amount, Operation operation) {
        this(uuid, name, amount, operation, null);
    }

    /**
     * Neither constructor rejects a null uuid, name or operation, unlike Bukkit, whose constructor
     * refuses null for each of these.
     */
    public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
        this.uuid = uuid;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
        this.slot = slot;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public Operation getOperation() {
        return operation;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AttributeModifier that && uuid.equals(that.uuid) && name.equals(that.name)
                && amount == that.amount && operation == that.operation && slot == that.slot;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, name, amount, operation, slot);
    }

    @Override
    public String toString() {
        // Gives only amount, operation and slot, unlike Bukkit's toString, which names uuid, name,
        // operation, amount and slot in braces.
        return amount + " " + operation + (slot == null ? "" : " " + slot);
    }

    public enum Operation {
        ADD_NUMBER,
        ADD_SCALAR,
        MULTIPLY_SCALAR_1
    }

}
