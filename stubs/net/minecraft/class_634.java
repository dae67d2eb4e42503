// Stand-in for the game's ClientPlayNetworkHandler, which the mod does not use.
package net.minecraft;

public class class_634 {
}
