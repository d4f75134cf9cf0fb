package com.evdevio.api;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EvdeVio API entrypoint.
 *
 * This mod contains no gameplay logic; it only provides the integration
 * surface for EvdeVio.
 */
@Mod(EvdeVioApi.MOD_ID)
public final class EvdeVioApi {

    /** The modid used for resource locations, logging, and mod loading. */
    public static final String MOD_ID = "barrelkitapi";

    /**
     * Logger is named after this class, so log lines from this mod carry the class name, while the
     * message below adds the MOD_ID tag.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(EvdeVioApi.class);

    public EvdeVioApi() {
        LOGGER.info("[{}] EvdeVio API loaded", MOD_ID);
    }
}
