// Stand-in for the game's BottleItem: the glass bottle, which fills with water from a water source it looks at.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BottleItem extends Item {
    public BottleItem(Properties properties) { super(properties); }

    /** use */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = level.m_45547_(new ClipContext(player.m_20299_(1f), player.m_20299_(1f).m_82549_(player.m_20252_(1f).m_82490_(5.0)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, player));
        // Only this raycast is done; the game's bottle first checks for nearby dragon's breath
        // clouds.
        if (hit.m_6662_() != HitResult.Type.BLOCK || !level.m_6425_(hit.m_82425_()).m_192917_(Fluids.f_76193_))
            return InteractionResultHolder.m_19098_(stack);
        ItemStack water = PotionUtils.setPotion(new ItemStack(Items.f_42589_), "minecraft:water");
        // The bottle is always used up here; the game leaves a creative player's bottle in place.
        stack.m_41774_(1);
        if (stack.m_41619_()) return InteractionResultHolder.m_19092_(water, level.m_5776_());
        if (!player.m_150109_().m_36054_(water)) player.m_36176_(water, false);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
