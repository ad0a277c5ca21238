// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit;

import java.util.Locale;

public final class NamespacedKey {

    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    /**
     * "name" and ":name" fall in the minecraft namespace; an empty or malformed key gives null.
     */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", -1);
        if (parts.length > 2)
            return null;
        String key = parts[parts.length - 1];
        String namespace = parts.length == 1 || parts[0].isEmpty() ? MINECRAFT : parts[0];
        if (!key.matches("[a-z0-9/._-]+") || !namespace.matches("[a-z0-9._-]+"))
            return null;
        return new NamespacedKey(namespace, key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedKey that && namespace.equals(that.namespace) && key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key.toLowerCase(Locale.ROOT);
    }

}
