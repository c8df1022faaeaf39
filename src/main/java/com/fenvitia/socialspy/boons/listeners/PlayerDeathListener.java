/*
 * Records where a player died as a Loc of dimension id, position and facing, in the same
 * PlayerData.last field that storeBack fills before a teleport.
 */
package com.fenvitia.socialspy.boons.listeners;

import com.fenvitia.socialspy.boons.data.Loc;
import com.fenvitia.socialspy.boons.data.PlayerData;
import com.fenvitia.socialspy.boons.data.PlayerDataStore;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "socialspy")
public final class PlayerDeathListener {
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        PlayerData pd = PlayerDataStore.get(p.m_20148_());
        if (pd == null) return;
        // pd.last is overwritten on each death, so only the most recent spot is kept.
        pd.last = new Loc(p.m_9236_().m_46472_().m_135782_().toString(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
    }
    private PlayerDeathListener() {}
}
