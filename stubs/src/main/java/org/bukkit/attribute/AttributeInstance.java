// Part of the stand-in for the Spigot 1.17 server in stubs/, not the real server or its API.
package org.bukkit.attribute;

public interface AttributeInstance {

    double getDefaultValue();

    double getValue();

    void setBaseValue(double value);

}
