// Stand-in for the game's scoreboard Team.
package net.minecraft;

public class class_268 {
    private final String name;
    private class_2561 prefix = class_2561.method_43470("");
    private boolean friendlyFire = true;

    class_268(String name) {
        this.name = name;
    }

    public String method_1197() {
        return name;
    }

    public class_2561 getPrefix() {
        return prefix;
    }

    public void method_1138(class_2561 prefix) {
        // The game also notifies its scoreboard; this stub does not.
        this.prefix = prefix;
    }

    public boolean isFriendlyFireAllowed() {
        return friendlyFire;
    }

    public void method_1135(boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
    }
}
