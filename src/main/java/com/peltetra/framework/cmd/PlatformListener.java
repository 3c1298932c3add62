package com.peltetra.framework.cmd;

/**
 * Receives the answers to the script's commands: the command, a status code and its data.
 */
public interface PlatformListener {
    /**
     * cmd names the command being answered, so one listener can serve every command.
     */
    void callback(String cmd, String code, String info);
}
