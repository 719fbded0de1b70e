// Stand-in for the game's DamageSources: the level's damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    /** generic */
    public DamageSource m_269264_() { return new DamageSource("generic"); }
}
