// Stand-in for Minecraft's ServerLevel (not the real game): a server dimension with weather and time.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public int clearWeatherTime;
    public int rainTime;
    public boolean raining;
    public boolean thundering;
    public long dayTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }

    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public void m_8615_(long dayTime) { this.dayTime = dayTime; }
}
