// Stand-in for the game's BlockEntity (with Forge's additions): the data of one block in the world, saved to and
// loaded from NBT, synced to the client through its update tag and packet, and offering capabilities.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;
    private int changes;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return f_58858_; }
    public Level getLevel() { return f_58857_; }
    public void setLevel(Level level) { f_58857_ = level; }
    /** getBlockState */
    public BlockState m_58900_() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    /** setChanged: marks the data as changed, to be saved */
    public void m_6596_() { changes++; }
    public int getChangeCount() { return changes; }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) { }
    /** load */
    public void m_142466_(CompoundTag tag) { }

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: what the client gets of this block entity when its chunk is sent */
    public CompoundTag m_5995_() { return new CompoundTag(); }
    /** getUpdatePacket */
    public Packet<ClientGamePacketListener> m_58483_() { return null; }
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
    public void onDataPacket(ClientboundBlockEntityDataPacket packet) {
        if (packet.getTag() != null) m_142466_(packet.getTag());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
    public void invalidateCaps() { }
    public void reviveCaps() { }

    public boolean isRemoved() { return removed; }
    public void setRemoved() {
        removed = true;
        invalidateCaps();
    }
}
