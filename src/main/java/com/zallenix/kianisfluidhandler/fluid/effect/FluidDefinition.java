package com.zallenix.kianisfluidhandler.fluid.effect;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

// A single fluid "type" that the system recognizes. A fluid can have MULTIPLE
// definitions, disambiguated by NBT:
//
//   - a definition with no match_tag matches any fluid stack,
//   - other definitions with a match_tag match only fluid stacks whose NBT
//     contains every key/value pair listed.
public class FluidDefinition {

    // The canonical "no functional type" value.
    public static final String TYPE_UNMARKED = "";

    private final String displayName;

    private final CompoundTag matchTag;

    private final int color;

    private final String type;

    private final List<FluidEffect> effects;

    public FluidDefinition(int color, String displayName, CompoundTag matchTag, List<FluidEffect> effects) {
        this(color, displayName, matchTag, TYPE_UNMARKED, effects);
    }

    public FluidDefinition(int color, String displayName, CompoundTag matchTag, String type, List<FluidEffect> effects) {
        this.color = color;
        this.displayName = displayName;
        this.matchTag = matchTag;
        // A null type is stored as TYPE_UNMARKED, so getType(), isUnmarked() and matchesType()
        // never see null.
        this.type = type == null ? TYPE_UNMARKED : type;
        this.effects = effects;
    }

    public CompoundTag getMatchTag() {
        return matchTag;
    }

    public int getColor() {
        return color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }

    public List<FluidEffect> getEffects() {
        return effects;
    }

    // True if this definition has no functional type — i.e. it's the
    // default/neutral behaviour of the fluid.
    public boolean isUnmarked() {
        return type.isEmpty();
    }

    public boolean matches(CompoundTag tag) {
        // A definition with no match tag accepts any stack, even one with null NBT. This check
        // must stay before the null-tag check below.
        if (matchTag == null || matchTag.m_128456_()) return true;
        if (tag == null) return false;
        // Every key of the match tag must exist in the stack's tag with an equal value. Extra keys
        // on the stack are ignored.
        for (String key : matchTag.m_128431_()) {
            if (!tag.m_128441_(key)) return false;
            if (!tag.m_128423_(key).equals(matchTag.m_128423_(key))) return false;
        }
        return true;
    }

    // Whether this definition's type is exactly `requestedType`. A null
    // request counts as TYPE_UNMARKED; there is no fallback between types.
    public boolean matchesType(String requestedType) {
        String req = requestedType == null ? TYPE_UNMARKED : requestedType;
        return type.equals(req);
    }
}
