/*
 * Renders each KFHJeiRecipe as a JEI page with four regions: a cluster of host and helper catalyst
 * slots on the left, a column of item then fluid inputs at x=100, a column of outputs at x=168, an
 * arrow between the columns and a heat label near the bottom. planFor turns an entry into a Plan
 * of slot coordinates and calls computeLayout for the cluster. setRecipe, draw and
 * getTooltipStrings each rebuild that Plan on their own, so they agree on positions only because
 * planFor gives the same result for the same entry and the same registry tag contents. Helpers are
 * matched to their positions by list index, so helperPositions keeps the order of
 * entry.helperSlots.
 */
package com.zallenix.kianisfluidhandler.client.jei;

import com.zallenix.kianisfluidhandler.recipe.KFHRecipe;
import com.zallenix.kianisfluidhandler.recipe.RecipeCapability;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public class KFHRecipeCategory implements IRecipeCategory<KFHJeiRecipe> {

    /**
     * The plugin registers its entries under this same type, so both must use this one constant.
     */
    public static final RecipeType<KFHJeiRecipe> RECIPE_TYPE =
            RecipeType.create("kianisfluidhandler", "kfh_crafting", KFHJeiRecipe.class);

    /**
     * All geometry is in GUI pixels. An 18-pixel slot frame holds a 16-pixel ingredient, which is
     * why every JEI slot is added at the frame corner plus one.
     */
    private static final int SLOT_SIZE = 18;
    /**
     * Gap between the cluster's outline and its outermost slot frames, applied on all four sides.
     */
    private static final int CLUSTER_PAD = 2;
    private static final int CLUSTER_X = 5;
    private static final int CLUSTER_Y = 5;
    /**
     * With OUTPUT_X = 168 and SLOT_SIZE = 18, output frames end at x = 186, inside the 220-wide
     * page.
     */
    private static final int INPUT_X = 100;
    private static final int OUTPUT_X = 168;
    private static final int START_Y = 5;
    private static final int ROW_SPACING = 20;
    /**
     * The arrow spans x 143 to 159, between the input frames (ending at 118) and the output frames
     * (starting at 168).
     */
    private static final int ARROW_X = 143;
    private static final int ARROW_W = 16;
    private static final int ARROW_H = 14;
    private static final int WIDTH = 220;
    /**
     * The heat label is drawn 12 pixels above this bottom edge.
     */
    private static final int HEIGHT = 150;

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;

    /**
     * The background is blank, so draw paints every frame, outline and the arrow itself.
     */
    public KFHRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(Items.f_42544_));
        this.slot = guiHelper.getSlotDrawable();
    }

    @Override public RecipeType<KFHJeiRecipe> getRecipeType() { return RECIPE_TYPE; }
    @Override public Component getTitle() { return Component.m_237113_("KFH Crafting"); }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    /**
     * Top-left corner of an 18x18 slot frame, not of the ingredient inside it.
     */
    private record SlotPos(int x, int y) {}

    /**
     * The host block sits at (hostX, hostY). Helpers "above" stack upward
     * along the same column; helpers "below" stack downward; "adjacent" helpers lay out
     * horizontally to the right of the host. The bounding box around all of them
     * starts at (boxX, boxY) with size (boxW, boxH).
     */
    private record Layout(int hostX, int hostY, List<SlotPos> helperPositions,
                          int boxX, int boxY, int boxW, int boxH) {}

    /**
     * Works in two passes. The first counts ABOVE helpers so the host can be pushed down by that
     * many rows, which keeps the upward stack inside the cluster. The second assigns positions in
     * list order. Example at base (5,5) with one ABOVE, one BELOW and two ADJACENT helpers: host
     * (7,25), ABOVE (7,7), BELOW (7,43), ADJACENT (25,25) and (43,25), giving a 58x58 box at
     * (5,5).
     */
    private static Layout computeLayout(int baseX, int baseY, KFHJeiRecipe entry) {
        int above = 0, adj = 0;
        for (KFHJeiRecipe.HelperSlot hs : entry.helperSlots) {
            switch (hs.position()) {
                case ABOVE -> above++;
                // NONE is placed like ADJACENT. BELOW needs no count because stacking downward
                // does not move the host.
                case ADJACENT, NONE -> adj++;
                default -> { }
            }
        }

        int hostX = baseX + CLUSTER_PAD;
        int hostY = baseY + CLUSTER_PAD + above * SLOT_SIZE;

        List<SlotPos> helperPos = new ArrayList<>();
        int aboveIdx = 0, belowIdx = 0, adjIdx = 0;
        for (KFHJeiRecipe.HelperSlot hs : entry.helperSlots) {
            // The switch has no default, so it must name every Position constant. Each counter is
            // incremented before use, so the first helper in each direction sits one slot away
            // from the host.
            SlotPos pos = switch (hs.position()) {
                case ABOVE -> {
                    aboveIdx++;
                    yield new SlotPos(hostX, hostY - aboveIdx * SLOT_SIZE);
                }
                case BELOW -> {
                    belowIdx++;
                    yield new SlotPos(hostX, hostY + belowIdx * SLOT_SIZE);
                }
                case ADJACENT, NONE -> {
                    adjIdx++;
                    yield new SlotPos(hostX + adjIdx * SLOT_SIZE, hostY);
                }
            };
            helperPos.add(pos);
        }

        // The bounds start from the host frame, so the box always encloses the host. With no
        // helpers the box is 22x22 at (baseX, baseY).
        int minX = hostX, minY = hostY, maxX = hostX + SLOT_SIZE, maxY = hostY + SLOT_SIZE;
        for (SlotPos sp : helperPos) {
            minX = Math.min(minX, sp.x());
            minY = Math.min(minY, sp.y());
            maxX = Math.max(maxX, sp.x() + SLOT_SIZE);
            maxY = Math.max(maxY, sp.y() + SLOT_SIZE);
        }

        int boxX = minX - CLUSTER_PAD;
        int boxY = minY - CLUSTER_PAD;
        int boxW = (maxX - minX) + 2 * CLUSTER_PAD;
        int boxH = (maxY - minY) + 2 * CLUSTER_PAD;

        return new Layout(hostX, hostY, helperPos, boxX, boxY, boxW, boxH);
    }

    /** Slot placements computed by planFor, used by setRecipe, draw and the tooltips alike. */
    private record IngSlot(int x, int y, KFHRecipe.Ingredient ing) {}
    private record OutSlot(int x, int y, KFHRecipe.Output out) {}

    /**
     * planFor fills each field once. Callers only read the result.
     */
    private static final class Plan {
        Layout cluster;
        final List<IngSlot> itemInputs = new ArrayList<>();
        final List<IngSlot> fluidInputs = new ArrayList<>();
        final List<OutSlot> itemOutputs = new ArrayList<>();
        final List<OutSlot> fluidOutputs = new ArrayList<>();
        int arrowY;
    }

    /**
     * Makes two passes over the same inputs list, so every item row comes before every fluid row
     * and each group keeps the recipe's order. An ingredient with no item, item tag, fluid or
     * fluid tag gets no row.
     */
    private static Plan planFor(KFHJeiRecipe entry) {
        Plan p = new Plan();
        p.cluster = computeLayout(CLUSTER_X, CLUSTER_Y, entry);

        int iy = START_Y;
        for (KFHRecipe.Ingredient ing : entry.recipe.inputs) {
            if (ing.item != null) {
                p.itemInputs.add(new IngSlot(INPUT_X, iy, ing));
                iy += ROW_SPACING;
            } else if (ing.itemTag != null) {
                // A tag with no members gets no row, so later rows move up instead of leaving an
                // empty frame. setRecipe fills a tag row from this same tag.
                if (!ForgeRegistries.ITEMS.tags().getTag(ing.itemTag).isEmpty()) {
                    p.itemInputs.add(new IngSlot(INPUT_X, iy, ing));
                    iy += ROW_SPACING;
                }
            }
        }

        // Fluid rows continue from where the item rows ended. Example: two item inputs and one
        // fluid input put the items at y 5 and 25 and the fluid at 45, leaving fy = 65.
        int fy = iy;
        for (KFHRecipe.Ingredient ing : entry.recipe.inputs) {
            if (ing.fluid != null) {
                p.fluidInputs.add(new IngSlot(INPUT_X, fy, ing));
                fy += ROW_SPACING;
            } else if (ing.fluidTag != null) {
                if (!ForgeRegistries.FLUIDS.tags().getTag(ing.fluidTag).isEmpty()) {
                    p.fluidInputs.add(new IngSlot(INPUT_X, fy, ing));
                    fy += ROW_SPACING;
                }
            }
        }

        // Outputs restart at START_Y in their own column. Item outputs come first, then fluid
        // outputs, on one shared y counter. Outputs have no tag form, so none are filtered.
        int oy = START_Y;
        for (KFHRecipe.Output out : entry.recipe.outputs) {
            if (out.item != null) {
                p.itemOutputs.add(new OutSlot(OUTPUT_X, oy, out));
                oy += ROW_SPACING;
            }
        }
        for (KFHRecipe.Output out : entry.recipe.outputs) {
            if (out.fluid != null) {
                p.fluidOutputs.add(new OutSlot(OUTPUT_X, oy, out));
                oy += ROW_SPACING;
            }
        }

        // The arrow is centred on the tallest of the three regions and never rises above START_Y.
        // Example: fy = 65, oy = 45 and a cluster ending at 27 give contentBottom 65 and arrowY =
        // 32 - 7 = 25.
        int clusterBottom = p.cluster.boxY + p.cluster.boxH;
        int contentBottom = Math.max(Math.max(fy, oy), clusterBottom);
        p.arrowY = Math.max(START_Y, (contentBottom / 2) - (ARROW_H / 2));
        return p;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, KFHJeiRecipe entry, IFocusGroup focuses) {
        // Host and helpers become CATALYST slots. A cluster cell whose blocks all map to no item
        // gets no JEI slot, although draw still paints its frame.
        Plan plan = planFor(entry);
        Layout layout = plan.cluster;

        List<ItemStack> hostStacks = toItemStacks(entry.hosts);
        if (!hostStacks.isEmpty()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, layout.hostX + 1, layout.hostY + 1)
                    .addItemStacks(hostStacks);
        }

        // Index i pairs each helper with the position computeLayout produced for it in the same
        // order.
        for (int i = 0; i < entry.helperSlots.size(); i++) {
            SlotPos pos = layout.helperPositions.get(i);
            List<ItemStack> stacks = toItemStacks(entry.helperSlots.get(i).blocks());
            if (!stacks.isEmpty()) {
                builder.addSlot(RecipeIngredientRole.CATALYST, pos.x() + 1, pos.y() + 1)
                        .addItemStacks(stacks);
            }
        }

        for (IngSlot s : plan.itemInputs) {
            KFHRecipe.Ingredient ing = s.ing();
            if (ing.item != null) {
                builder.addSlot(RecipeIngredientRole.INPUT, s.x() + 1, s.y() + 1)
                       .addItemStack(new ItemStack(ing.item, ing.count));
            } else {
                // A tag input becomes one slot that cycles through every member of the tag, each
                // with the ingredient's count.
                List<ItemStack> stacks = new ArrayList<>();
                for (Item i : ForgeRegistries.ITEMS.tags().getTag(ing.itemTag)) {
                    stacks.add(new ItemStack(i, ing.count));
                }
                builder.addSlot(RecipeIngredientRole.INPUT, s.x() + 1, s.y() + 1)
                       .addItemStacks(stacks);
            }
        }

        for (IngSlot s : plan.fluidInputs) {
            // 1000L is the renderer's capacity, so the 16x16 fluid fill is scaled against that
            // amount.
            IRecipeSlotBuilder sb = builder.addSlot(RecipeIngredientRole.INPUT, s.x() + 1, s.y() + 1)
                    .setFluidRenderer(1000L, false, 16, 16);
            if (s.ing().fluid != null) {
                sb.addFluidStack(s.ing().fluid, s.ing().count);
            } else {
                // For a fluid tag, every member fluid is added to the same slot, using the
                // ingredient's count as its amount.
                for (Fluid f : ForgeRegistries.FLUIDS.tags().getTag(s.ing().fluidTag)) {
                    sb.addFluidStack(f, s.ing().count);
                }
            }
        }

        for (OutSlot s : plan.itemOutputs) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, s.x() + 1, s.y() + 1)
                   .addItemStack(new ItemStack(s.out().item, s.out().count));
        }

        for (OutSlot s : plan.fluidOutputs) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, s.x() + 1, s.y() + 1)
                   .addFluidStack(s.out().fluid, s.out().count)
                   .setFluidRenderer(1000L, false, 16, 16);
        }
    }

    /** Convert a list of {@link Block}s into preview {@link ItemStack}s, skipping blocks without an item. */
    private static List<ItemStack> toItemStacks(List<Block> blocks) {
        // Each block is mapped through b.m_5456_(). Results equal to Items.f_41852_ are dropped,
        // so the list can be shorter than the input or empty.
        List<ItemStack> out = new ArrayList<>(blocks.size());
        for (Block b : blocks) {
            Item item = b.m_5456_();
            if (item == Items.f_41852_) continue;
            out.add(new ItemStack(item));
        }
        return out;
    }

    @Override
    public void draw(KFHJeiRecipe entry, IRecipeSlotsView slotsView,
                     GuiGraphics gui, double mouseX, double mouseY) {
        // Recomputes the same Plan as setRecipe and paints frames at the unshifted corners
        // underneath the ingredients. The host frame is painted even when setRecipe added no host
        // slot.
        Plan plan = planFor(entry);
        Layout layout = plan.cluster;

        slot.draw(gui, layout.hostX, layout.hostY);
        for (int i = 0; i < entry.helperSlots.size(); i++) {
            SlotPos pos = layout.helperPositions.get(i);
            KFHJeiRecipe.HelperSlot hs = entry.helperSlots.get(i);
            // A helper with no blocks gets neither frame nor badge, though computeLayout still
            // kept a cell for it.
            if (hs.blocks().isEmpty()) continue;
            slot.draw(gui, pos.x(), pos.y());
            // "+N" indicator when the helper slot represents more than one valid block.
            if (hs.blocks().size() > 1) {
                // The badge counts the alternatives beyond the first; three blocks give "+2". The
                // text is measured so that wider counts shift left. It is right-aligned one pixel
                // inside the frame's bottom-right corner, 9 pixels tall.
                String badge = "+" + (hs.blocks().size() - 1);
                int bw = Minecraft.m_91087_().f_91062_.m_92895_(badge);
                int bx = pos.x() + SLOT_SIZE - bw - 1;
                int by = pos.y() + SLOT_SIZE - 9;
                // The backing extends one pixel past the text on every side and is painted before
                // the text, so the text sits on top.
                gui.m_280509_(bx - 1, by - 1, bx + bw + 1, by + 9, 0xCC000000);
                gui.m_280056_(Minecraft.m_91087_().f_91062_, badge, bx, by, 0xFFF0C040, false);
            }
        }
        drawBox(gui, layout.boxX, layout.boxY, layout.boxW, layout.boxH, 0xFF808080);

        for (IngSlot s : plan.itemInputs)   slot.draw(gui, s.x(), s.y());
        for (IngSlot s : plan.fluidInputs)  slot.draw(gui, s.x(), s.y());
        for (OutSlot s : plan.itemOutputs)  slot.draw(gui, s.x(), s.y());
        for (OutSlot s : plan.fluidOutputs) slot.draw(gui, s.x(), s.y());

        drawArrow(gui, ARROW_X, plan.arrowY, ARROW_W, ARROW_H);

        // The switch has no default, so every heat level needs a label here.
        String heatLabel = switch (entry.recipe.heat) {
            case NONE        -> "No heat required";
            case WARM        -> "Requires warmth";
            case HEATED      -> "Requires heat";
            case SUPERHEATED -> "Requires superheat";
        };
        gui.m_280056_(Minecraft.m_91087_().f_91062_, heatLabel,
                START_Y, HEIGHT - 12, 0xFF606060, false);
    }

    @Override
    public List<Component> getTooltipStrings(KFHJeiRecipe entry, IRecipeSlotsView slotsView,
                                             double mouseX, double mouseY) {
        // Hit testing uses the same Plan as draw, so the tooltips follow the painted frames. The
        // host is checked first, then helpers in order, and the first frame that contains the
        // mouse wins. When the mouse is over no cluster cell, the result is an empty list.
        Plan plan = planFor(entry);
        Layout layout = plan.cluster;

        if (inSlot(mouseX, mouseY, layout.hostX, layout.hostY)) {
            // With exactly one host its name goes inline. Any other count, including zero, gives a
            // heading followed by one bullet line per host.
            if (entry.hosts.size() == 1) {
                return List.of(Component.m_237113_("Craft in: ").m_130940_(ChatFormatting.GRAY)
                        .m_7220_(entry.hosts.get(0).m_49954_().m_6881_().m_130940_(ChatFormatting.WHITE)));
            } else {
                List<Component> lines = new ArrayList<>();
                lines.add(Component.m_237113_("Craft in any of:").m_130940_(ChatFormatting.GRAY));
                for (Block b : entry.hosts) {
                    lines.add(Component.m_237113_("  • ").m_130940_(ChatFormatting.DARK_GRAY)
                            .m_7220_(b.m_49954_().m_6881_().m_130940_(ChatFormatting.WHITE)));
                }
                return lines;
            }
        }

        for (int i = 0; i < entry.helperSlots.size(); i++) {
            SlotPos pos = layout.helperPositions.get(i);
            if (!inSlot(mouseX, mouseY, pos.x(), pos.y())) continue;
            KFHJeiRecipe.HelperSlot hs = entry.helperSlots.get(i);
            // NONE reads as "near", which matches its placement beside the host together with the
            // ADJACENT helpers.
            String where = switch (hs.position()) {
                case ABOVE -> "above";
                case BELOW -> "below";
                case ADJACENT -> "next to";
                case NONE -> "near";
            };
            List<Component> lines = new ArrayList<>();
            if (hs.blocks().size() == 1) {
                lines.add(Component.m_237113_("Place this block " + where + ":").m_130940_(ChatFormatting.GRAY));
                lines.add(Component.m_237113_("  • ").m_130940_(ChatFormatting.DARK_GRAY)
                        .m_7220_(hs.blocks().get(0).m_49954_().m_6881_().m_130940_(ChatFormatting.WHITE)));
            } else {
                lines.add(Component.m_237113_("Place any of these blocks " + where + ":")
                        .m_130940_(ChatFormatting.GRAY));
                for (Block b : hs.blocks()) {
                    lines.add(Component.m_237113_("  • ").m_130940_(ChatFormatting.DARK_GRAY)
                            .m_7220_(b.m_49954_().m_6881_().m_130940_(ChatFormatting.WHITE)));
                }
            }
            return lines;
        }

        return List.of();
    }

    /**
     * Both bounds are inclusive, so each axis covers 19 pixels. A point on the edge shared by two
     * stacked frames matches whichever frame is checked first.
     */
    private static boolean inSlot(double mx, double my, int sx, int sy) {
        return mx >= sx && mx <= sx + SLOT_SIZE && my >= sy && my <= sy + SLOT_SIZE;
    }

    /**
     * Paints only the outline: four strips one pixel thick along the top, bottom, left and right
     * of the w x h area, so each corner is covered twice.
     */
    private static void drawBox(GuiGraphics gui, int x, int y, int w, int h, int color) {
        gui.m_280509_(x,         y,         x + w,     y + 1,     color);
        gui.m_280509_(x,         y + h - 1, x + w,     y + h,     color);
        gui.m_280509_(x,         y,         x + 1,     y + h,     color);
        gui.m_280509_(x + w - 1, y,         x + w,     y + h,     color);
    }

    /**
     * Builds the arrow from four rectangles. A 2-pixel shaft runs from x to x + width - 4 around
     * midY, and the remaining three bars form the head out to x + width. With the page constants
     * the shaft ends at 155 and the head reaches 159.
     */
    private static void drawArrow(GuiGraphics gui, int x, int y, int width, int height) {
        int midY = y + height / 2 - 1;
        gui.m_280509_(x, midY, x + width - 4, midY + 2, 0xFFAAAAAA);
        gui.m_280509_(x + width - 4, midY - 3, x + width - 2, midY + 5, 0xFFAAAAAA);
        gui.m_280509_(x + width - 2, midY - 2, x + width, midY + 4, 0xFFAAAAAA);
        gui.m_280509_(x + width - 4, midY + 2, x + width, midY + 4, 0xFFAAAAAA);
    }

    /**
     * Every entry is accepted here because the plugin filters entries while building them.
     */
    @Override
    public boolean isHandled(KFHJeiRecipe recipe) { return true; }
}
