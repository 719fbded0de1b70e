// Stand-in for the game's SoundEvents: the sounds the mods play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** the sound a cauldron plays when it crafts */
    public static final SoundEvent f_11772_ = new SoundEvent(new ResourceLocation("block.brewing_stand.brew"));
}
