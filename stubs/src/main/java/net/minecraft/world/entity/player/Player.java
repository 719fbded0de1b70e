// Stand-in for the game's Player: inventory, hands, food, sneaking, dropping items, messages, and the player tick
// events Forge fires around each tick.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private boolean shiftKeyDown;

    protected Player(Level level) { super(level); }

    @Override protected double eyeHeight() { return 1.62; }

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.m_8020_(Inventory.OFFHAND_SLOT);
    }

    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    @Override public ItemStack eat(Level level, ItemStack stack) {
        int nutrition = stack.m_41720_().getNutrition();
        foodData.m_38707_(nutrition, stack.m_41720_().getSaturationModifier());
        return super.eat(level, stack);
    }

    /** drop: throws the stack from the player's eyes; it cannot be picked up for 40 ticks */
    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) return null;
        // The randomly flag is ignored and no throw motion is given; the game's drop sets a speed
        // toward the look direction, or a random one when randomly is true.
        ItemEntity entity = new ItemEntity(level, x, y + eyeHeight() - 0.3, z, stack);
        entity.setPickUpDelay(40);
        level.m_7967_(entity);
        return entity;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        // Messages go to standard output here, not to the chat or action bar as in the game.
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
