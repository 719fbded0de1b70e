// Stand-in for JEI itself (its runtime, not its API): creates the @JeiPlugin classes the host
// found, keeps the categories they register and the recipes they add (by RecipeType), and shows
// as text what JEI's recipe screen would: each recipe's slots, what its category draws, and the
// tooltips the category gives when the mouse rests on the slot frames it drew.
package standin.jei;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class JeiRuntime {
    private static final List<IModPlugin> PLUGINS = new ArrayList<>();
    private static final Map<RecipeType<?>, IRecipeCategory<?>> CATEGORIES = new LinkedHashMap<>();
    private static final Map<RecipeType<?>, List<Object>> RECIPES = new LinkedHashMap<>();
    private static final GuiHelper HELPERS = new GuiHelper();

    private JeiRuntime() {
    }

    /** Creates each plugin (public no-arg constructor) and lets it register its categories. */
    public static void load(List<Class<?>> pluginClasses) {
        PLUGINS.clear();
        CATEGORIES.clear();
        RECIPES.clear();
        for (Class<?> c : pluginClasses) {
            if (!c.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(c)) {
                throw new IllegalArgumentException(c.getName() + " is not an @JeiPlugin IModPlugin");
            }
            IModPlugin plugin;
            try {
                plugin = (IModPlugin) c.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI could not create plugin " + c.getName(), e);
            }
            PLUGINS.add(plugin);
        }
        IRecipeCategoryRegistration registration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
                for (IRecipeCategory<?> category : recipeCategories) {
                    RecipeType<?> type = category.getRecipeType();
                    if (CATEGORIES.containsKey(type)) {
                        throw new IllegalArgumentException("A recipe category is already registered for " + type);
                    }
                    CATEGORIES.put(type, category);
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return HELPERS;
            }
        };
        for (IModPlugin plugin : PLUGINS) {
            runPlugin(plugin, "registerCategories", () -> plugin.registerCategories(registration));
        }
    }

    /** Forgets the kept recipes and asks every plugin for them again (after each data load). */
    public static void reloadRecipes() {
        RECIPES.clear();
        IRecipeRegistration registration = new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
                if (!CATEGORIES.containsKey(recipeType)) {
                    throw new IllegalArgumentException("No recipe category is registered for " + recipeType);
                }
                for (T recipe : recipes) {
                    if (!recipeType.getRecipeClass().isInstance(recipe)) {
                        throw new IllegalArgumentException(recipe + " is not a " + recipeType.getRecipeClass().getName());
                    }
                }
                RECIPES.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(recipes);
            }
        };
        for (IModPlugin plugin : PLUGINS) {
            runPlugin(plugin, "registerRecipes", () -> plugin.registerRecipes(registration));
        }
    }

    /** As JEI does, a failing plugin is reported and the others still run. */
    private static void runPlugin(IModPlugin plugin, String hook, Runnable call) {
        try {
            call.run();
        } catch (RuntimeException | LinkageError e) {
            System.err.println("[JEI] plugin " + plugin.getClass().getName() + " failed in " + hook + ": " + e);
            e.printStackTrace();
        }
    }

    /** The kept recipes by type, in the order they were added. */
    public static Map<RecipeType<?>, List<Object>> recipes() {
        Map<RecipeType<?>, List<Object>> view = new LinkedHashMap<>();
        RECIPES.forEach((type, list) -> view.put(type, Collections.unmodifiableList(list)));
        return Collections.unmodifiableMap(view);
    }

    /** The registered categories by type, in registration order. */
    public static Map<RecipeType<?>, IRecipeCategory<?>> categories() {
        return Collections.unmodifiableMap(CATEGORIES);
    }

    /** Prints, one item per line, what JEI's screen shows for every category and each kept recipe. */
    public static void print(PrintStream out) {
        if (CATEGORIES.isEmpty()) out.println("JEI: no recipe categories");
        for (Map.Entry<RecipeType<?>, IRecipeCategory<?>> e : CATEGORIES.entrySet()) {
            printCategory(out, e.getKey(), e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void printCategory(PrintStream out, RecipeType<?> type, IRecipeCategory<T> category) {
        List<Object> recipes = RECIPES.getOrDefault(type, List.of());
        out.println("category " + type.getUid() + " \"" + category.getTitle().getString() + "\" "
                + category.getBackground().getWidth() + "x" + category.getBackground().getHeight()
                + ", " + recipes.size() + " recipe(s)");
        if (category.getIcon() != null) {
            GuiGraphics icon = new GuiGraphics();
            category.getIcon().draw(icon, 0, 0);
            for (GuiGraphics.Op op : icon.ops()) out.println("  icon " + op);
        }
        for (int i = 0; i < recipes.size(); i++) {
            String head = "  recipe " + (i + 1) + " of " + recipes.size();
            T recipe = (T) recipes.get(i);
            try {
                if (!category.isHandled(recipe)) {
                    out.println(head + ": hidden (not handled)");
                    continue;
                }
                out.println(head);
                printRecipe(out, category, recipe);
            } catch (RuntimeException | LinkageError ex) {
                out.println(head + " failed: " + ex);
            }
        }
    }

    private static <T> void printRecipe(PrintStream out, IRecipeCategory<T> category, T recipe) {
        RecipeLayout layout = new RecipeLayout();
        category.setRecipe(layout, recipe, RecipeLayout.NO_FOCUS);
        for (RecipeLayout.Slot slot : layout.slots()) out.println("    slot " + slot);

        GuiGraphics g = new GuiGraphics();
        category.getBackground().draw(g, 0, 0);
        category.draw(recipe, layout, g, -1, -1);
        List<GuiGraphics.Op> frames = new ArrayList<>();
        for (GuiGraphics.Op op : g.ops()) {
            out.println("    draw " + op);
            if (op.kind().equals("blit") && op.text().equals(GuiHelper.SLOT_TEXTURE.toString())) frames.add(op);
        }
        if (frames.isEmpty()) return;

        // The first frame drawn is the host's; the frames touching it, edge to edge, are its helpers
        // (in the order drawn). Every other frame is an ordinary slot.
        boolean[] inCluster = cluster(frames);
        int helper = 0;
        for (int f = 0; f < frames.size(); f++) {
            GuiGraphics.Op frame = frames.get(f);
            String name = f == 0 ? "host" : inCluster[f] ? "helper " + (++helper) : "frame " + frame.x1() + "," + frame.y1();
            RecipeLayout.Slot held = null;
            for (RecipeLayout.Slot slot : layout.slots()) {
                if (slot.inFrameAt(frame.x1(), frame.y1())) { held = slot; break; }
            }
            List<Component> lines = category.getTooltipStrings(recipe, layout, frame.x1() + 9, frame.y1() + 9);
            if (!inCluster[f] && lines.isEmpty()) continue;
            if (inCluster[f]) {
                out.println("    " + name + " frame at " + frame.x1() + "," + frame.y1() + " holds "
                        + (held == null ? "no slot" : "slot " + held));
            }
            if (lines.isEmpty()) out.println("    tooltip " + name + ": none");
            for (Component line : lines) out.println("    tooltip " + name + ": " + line.getString());
        }
    }

    /** Marks the frames joined to the first one through frames that share an edge with each other. */
    private static boolean[] cluster(List<GuiGraphics.Op> frames) {
        boolean[] in = new boolean[frames.size()];
        Deque<Integer> todo = new ArrayDeque<>();
        in[0] = true;
        todo.add(0);
        while (!todo.isEmpty()) {
            GuiGraphics.Op a = frames.get(todo.poll());
            for (int j = 0; j < frames.size(); j++) {
                GuiGraphics.Op b = frames.get(j);
                int dx = Math.abs(a.x1() - b.x1()), dy = Math.abs(a.y1() - b.y1());
                boolean touch = (dy == 0 && dx == a.width()) || (dx == 0 && dy == a.height());
                if (!in[j] && touch) {
                    in[j] = true;
                    todo.add(j);
                }
            }
        }
        return in;
    }
}
