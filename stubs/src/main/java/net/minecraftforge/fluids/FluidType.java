// Stand-in for Forge's FluidType: a fluid's physical properties, description key and client extensions.
package net.minecraftforge.fluids;

import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;

    private final Properties properties;
    private IClientFluidTypeExtensions client;

    public FluidType(Properties properties) { this.properties = properties; }

    public int getDensity() { return properties.density; }
    public int getViscosity() { return properties.viscosity; }
    public int getTemperature() { return properties.temperature; }
    public int getLightLevel() { return properties.lightLevel; }

    public String getDescriptionId() {
        if (properties.descriptionId != null) return properties.descriptionId;
        ResourceLocation id = ForgeRegistries.FLUID_TYPES.getKey(this);
        // An unregistered type gives fluid_type.unregistered; Forge gives
        // fluid_type.unregistered_sadface.
        return id == null ? "fluid_type.unregistered" : "fluid_type." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** Hands the client extensions of this type to the consumer; the default gives none. */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    /**
     * Calls initializeClient on first request, not from the constructor as Forge does on the
     * client; DEFAULT is kept if nothing is handed over.
     */
    public IClientFluidTypeExtensions getRenderPropertiesInternal() {
        if (client == null) {
            IClientFluidTypeExtensions[] found = {IClientFluidTypeExtensions.DEFAULT};
            initializeClient(ext -> found[0] = ext);
            client = found[0];
        }
        return client;
    }

    public static final class Properties {
        private String descriptionId;
        private int density = 1000, viscosity = 1000, temperature = 300, lightLevel = 0;

        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties density(int v) { density = v; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties temperature(int v) { temperature = v; return this; }
        public Properties lightLevel(int v) { lightLevel = v; return this; }
    }
}
