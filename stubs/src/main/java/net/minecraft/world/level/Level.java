// Stand-in for the game's Level: the blocks, block entities and entities of one world, its game time and its tick.
// The server level may have a client view: block changes and block entity updates are sent to it as the game sends
// them to clients.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class Level {
    /** isClientSide */
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final DamageSources damageSources = new DamageSources();
    private Level clientView;
    private long gameTime;

    public Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    public void setClientView(Level client) { clientView = client; }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public DamageSources damageSources() { return damageSources; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    /** getFluidState */
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).getFluidState(); }
    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** setBlock: a different block drops the old block entity; an entity block gets a new one if it has none.
     * Flag 2 sends the change to the client view. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Only flag 2 is read: no neighbour updates and no onPlace or onRemove calls happen, all
        // of which the game's setBlock runs.
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.m_60734_() != state.m_60734_()) {
            be.setRemoved();
            blockEntities.remove(pos);
            be = null;
        }
        if (be != null) be.setBlockState(state);
        else if (state.m_60734_() instanceof EntityBlock entityBlock) {
            be = entityBlock.m_142194_(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        if ((flags & 2) != 0 && clientView != null) {
            clientView.m_7731_(pos, state, flags);
            m_7260_(pos, old, state, flags);
        }
        return true;
    }

    /** sendBlockUpdated: the block entity's update packet goes to the client view */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity be = blockEntities.get(pos);
        if (clientView == null || be == null) return;
        Packet<?> packet = be.m_58483_();
        BlockEntity clientBe = clientView.m_7702_(pos);
        if (clientBe != null && packet instanceof ClientboundBlockEntityDataPacket data) clientBe.onDataPacket(data);
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        // Players are kept in their own list and are never found here, unlike the game, where they
        // are ordinary entities; also only an entity's position, not its bounding box, is tested
        // against the box.
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && box.contains(e.getX(), e.getY(), e.getZ())) found.add(type.cast(e));
        }
        return found;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // Always succeeds here; the game refuses an entity whose id is already in the level and
        // returns false then.
        if (entity instanceof Player player) players.add(player);
        else entities.add(entity);
        return true;
    }

    public List<Entity> entities() { return entities; }

    /** playSound: the stand-in prints what is heard */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_()
                + " (" + source.name().toLowerCase() + ", volume " + volume + ", pitch " + pitch + ")");
    }

    /** clip: walks the ray in small steps and stops on the first block it hits (a source fluid when asked for) */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 step = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(step.length() / 0.05));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.m_82549_(step.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            BlockState state = m_8055_(pos);
            FluidState fluid = state.getFluidState();
            boolean fluidHit = switch (context.fluidMode()) {
                case SOURCE_ONLY -> fluid.isSource();
                case ANY -> !fluid.m_76178_();
                case NONE -> false;
            };
            boolean blockHit = !state.isAir() && !(state.m_60734_() instanceof LiquidBlock);
            // The face is always UP, and any non-air, non-liquid cell counts as a full cube; the
            // game reports the face the ray crossed and tests the block's real shape.
            if (fluidHit || blockHit) return new BlockHitResult(at, Direction.UP, pos, false);
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    /** One game tick: players (with their tick events), block entity tickers, item entities and pickups. */
    public void tick() {
        gameTime++;
        for (Player p : List.copyOf(players)) p.tick();
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved() || !(be.m_58900_().m_60734_() instanceof EntityBlock entityBlock)) continue;
            tickBlockEntity(entityBlock, be);
        }
        for (Entity e : List.copyOf(entities)) {
            e.tick();
            if (e instanceof ItemEntity item && !item.isRemoved() && !item.hasPickUpDelay()) pickUp(item);
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T be) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, be.m_58900_(), (BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.m_58900_(), be);
    }

    private void pickUp(ItemEntity item) {
        for (Player p : players) {
            AABB reach = new AABB(p.getX() - 0.3, p.getY(), p.getZ() - 0.3, p.getX() + 0.3, p.getY() + 1.8, p.getZ() + 0.3).m_82377_(1, 0.5, 1);
            if (!reach.contains(item.getX(), item.getY(), item.getZ())) continue;
            if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(p, item))) continue;
            p.m_150109_().m_36054_(item.m_32055_());
            if (item.m_32055_().m_41619_()) item.m_146870_();
            return;
        }
    }
}
