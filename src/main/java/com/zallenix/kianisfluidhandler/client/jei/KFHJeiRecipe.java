package com.zallenix.kianisfluidhandler.client.jei;

import com.zallenix.kianisfluidhandler.recipe.KFHRecipe;
import com.zallenix.kianisfluidhandler.recipe.RecipeCapability;

import java.util.List;
import java.util.Objects;

import net.minecraft.world.level.block.Block;

public class KFHJeiRecipe {

    /** One helper cell at a position relative to the host, with the alternative blocks accepted there. */
    public record HelperSlot(RecipeCapability.Position position, List<Block> blocks) {}

    public final KFHRecipe recipe;
    public final List<Block> hosts;
    /** A list of (slot) helpers. Each slot lists alternative blocks for that cell. */
    public final List<HelperSlot> helperSlots;

    public KFHJeiRecipe(KFHRecipe recipe, List<Block> hosts, List<HelperSlot> helperSlots) {
        this.recipe = recipe;
        // List.copyOf stores unmodifiable copies, so later changes to the caller's lists don't
        // reach this entry. It throws on a null list or a null element, so hosts and helper slots
        // must not contain null.
        this.hosts = List.copyOf(hosts);
        this.helperSlots = List.copyOf(helperSlots);
    }

    /** Convenience constructor for a single host and at most one helper block. */
    public KFHJeiRecipe(KFHRecipe recipe, Block host, Block helper, RecipeCapability.Position helperPosition) {
        // A null host gives an entry with no hosts. A NONE position drops the helper here,
        // although the main constructor keeps NONE slots.
        this(recipe,
                host == null ? List.of() : List.of(host),
                (helper == null || helperPosition == null || helperPosition == RecipeCapability.Position.NONE)
                        ? List.of()
                        : List.of(new HelperSlot(helperPosition, List.of(helper))));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KFHJeiRecipe other)) return false;
        // Recipes are compared by id only. Hosts and helper slots are compared element by element,
        // so the same blocks in a different order make a different entry. hashCode uses the same
        // three fields.
        return recipe.id.equals(other.recipe.id)
                && hosts.equals(other.hosts)
                && helperSlots.equals(other.helperSlots);
    }

    @Override
    public int hashCode() {
        return Objects.hash(recipe.id, hosts, helperSlots);
    }
}
