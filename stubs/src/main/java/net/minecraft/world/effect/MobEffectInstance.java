// Stand-in for the game's MobEffectInstance: an effect with a duration in ticks and an amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }
    /** getAmplifier */
    public int m_19564_() { return amplifier; }
    /** getDuration */
    public int m_19557_() { return duration; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() { return --duration > 0; }

    public String describe() {
        String name = effect.getDisplayName().getString() + (amplifier > 0 ? " " + (amplifier + 1) : "");
        if (effect.m_8093_()) return name;
        int seconds = duration / 20;
        return name + String.format(" (%d:%02d)", seconds / 60, seconds % 60);
    }

    @Override public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
