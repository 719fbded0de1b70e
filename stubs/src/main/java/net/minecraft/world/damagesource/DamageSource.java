// Stand-in for the game's DamageSource: the cause of some damage.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) { }
