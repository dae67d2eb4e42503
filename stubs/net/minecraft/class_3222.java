// Stand-in for the game's ServerPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class class_3222 {
    private final GameProfile profile;
    /**
     * The game reads permission levels from the server's operator list instead.
     */
    public final int permissionLevel;
    private class_2561 customName;

    public class_3222(GameProfile profile, int permissionLevel) {
        this.profile = profile;
        this.permissionLevel = permissionLevel;
    }

    public UUID method_5667() {
        return profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public void method_5665(class_2561 name) {
        customName = name;
    }
}
