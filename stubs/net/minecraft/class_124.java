// Stand-in for the game's Formatting codes.
package net.minecraft;

public enum class_124 {
    field_1054;

    @Override
    public String toString() {
        return "\u00a7e";
    }
}
