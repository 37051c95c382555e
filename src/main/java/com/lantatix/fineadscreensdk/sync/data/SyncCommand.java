/*
 * Immutable value built with SyncCommandBuilder. Its only output is toString, which serializes the
 * name and the data.
 */
package com.lantatix.fineadscreensdk.sync.data;

import org.json.JSONObject;

/**
 * A command sent to (or received from) the host app: its name and optional data, carried as the
 * JSON text {"command": ..., "commandData": ...}.
 */
public class SyncCommand {
    private final String command;
    private final String commandData;

    private SyncCommand(String command, String commandData) {
        this.command = command;
        this.commandData = commandData;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("command", command);
            // commandData is put as a string, so JSON held in it comes out quoted and escaped, not
            // nested. A null command drops the key, because Android's JSONObject.put removes a
            // mapping for a null value. Example: "refresh" with no data gives
            // {"command":"refresh"}.
            if (commandData != null) json.put("commandData", commandData);
        } catch (Exception e) {
            // put only throws for a null key
        }
        return json.toString();
    }

    public static class SyncCommandBuilder {
        private String command;
        private String commandData;

        public SyncCommandBuilder setCommand(String command) {
            this.command = command;
            return this;
        }

        public SyncCommandBuilder setCommandData(String commandData) {
            this.commandData = commandData;
            return this;
        }

        /**
         * Nothing is checked: build can be called any number of times, and both fields may still
         * be null.
         */
        public SyncCommand build() {
            return new SyncCommand(command, commandData);
        }
    }
}
