/*
 * Converts a FluidContainer to and from NBT. The root compound holds an int Capacity and a Fluids
 * list with one compound per stored fluid. Each entry stores the fluid's registry id as a string,
 * its int amount, and a Tag compound only when the stack has one. save and load mirror each other,
 * so list order is kept and a stack saved without a tag loads back with null.
 */
package com.zallenix.kianisfluidhandler.fluid;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidContainerStorage {

    private static final String CAPACITY = "Capacity";
    private static final String FLUIDS = "Fluids";
    private static final String FLUID = "Fluid";
    private static final String AMOUNT = "Amount";

    public static CompoundTag save(FluidContainer container) {

        CompoundTag tag = new CompoundTag();
        tag.m_128405_(CAPACITY, container.getCapacity());

        ListTag list = new ListTag();

        for (InternalFluidStack s : container.getFluids()) {

            CompoundTag fluidTag =
                    new CompoundTag();

            // The fluid is written as its registry key string so load can turn it back with
            // ResourceLocation.parse.
            fluidTag.m_128359_(
                    FLUID,
                    ForgeRegistries.FLUIDS
                            .getKey(s.getFluid())
                            .toString()
            );

            fluidTag.m_128405_(
                    AMOUNT,
                    s.getAmount()
            );

            // The tag is omitted rather than written empty, which is how load tells a null tag
            // from an empty one.
            if (s.getTag() != null) {
                fluidTag.m_128365_(
                        "Tag",
                        s.getTag()
                );
            }

            list.add(fluidTag);
        }

        tag.m_128365_(FLUIDS, list);

        return tag;
    }

    public static FluidContainer load(CompoundTag tag) {

        // Capacity is read first so the container exists before any entries are added to it.
        FluidContainer container =
                new FluidContainer(
                        tag.m_128451_(
                                CAPACITY
                        )
                );

        ListTag list =
                tag.m_128437_(
                        FLUIDS,
                        10
                );

        for (int i = 0; i < list.size(); i++) {

            CompoundTag fluidTag =
                    list.m_128728_(i);

            ResourceLocation id =
                    ResourceLocation.parse(
                            fluidTag.m_128461_(
                                    FLUID
                            )
                    );

            Fluid fluid =
                    ForgeRegistries.FLUIDS
                            .getValue(id);

            CompoundTag extraTag = null;

            if (fluidTag.m_128441_("Tag")) {
                extraTag =
                        fluidTag.m_128469_(
                                "Tag"
                        );
            }

            // Entries are appended straight to the list from getFluids(), in saved order and
            // without any fill method, so amounts and duplicates come back as written.
            container.getFluids()
                    .add(
                            new InternalFluidStack(
                                    fluid,
                                    fluidTag.m_128451_(
                                            AMOUNT
                                    ),
                                    extraTag
                            )
                    );
        }

        return container;
    }
}
