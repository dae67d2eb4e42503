// Stand-in for the game's AbstractClientPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class class_742 {
    private final GameProfile profile;

    public class_742(GameProfile profile) {
        this.profile = profile;
    }

    public UUID method_5667() {
        return profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }
}
