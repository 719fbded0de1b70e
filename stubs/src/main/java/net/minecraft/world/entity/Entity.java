// Stand-in for the game's Entity: something in a level with a position, a look direction, motion and fire.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    /** tickCount */
    public int f_19797_;
    protected double x, y, z;
    /**
     * The look vector is stored and set directly here; the game derives the view vector from pitch
     * and yaw rotations.
     */
    private Vec3 look = new Vec3(0, 0, 1);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private int remainingFireTicks;
    private boolean removed;

    protected Entity(Level level) { this.level = level; }

    /** level */
    public Level m_9236_() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    protected double eyeHeight() { return 0; }

    /** getEyePosition */
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, y + eyeHeight(), z); }
    /** getViewVector */
    public Vec3 m_20252_(float partialTick) { return look; }
    public void lookAt(Vec3 target) {
        Vec3 dir = target.subtract(m_20299_(1f)).normalize();
        if (dir.length() > 0) look = dir;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    /** discard */
    public void m_146870_() { removed = true; }
    public boolean isRemoved() { return removed; }
    /** damageSources */
    public DamageSources m_269291_() { return level.damageSources(); }

    public void tick() {
        f_19797_++;
        // Fire only counts down in this stub; the game's base tick also deals burn damage each
        // second.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
