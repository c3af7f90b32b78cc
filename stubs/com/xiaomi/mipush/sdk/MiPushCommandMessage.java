/*
 * Category is not carried here, unlike the SDK's MiPushCommandMessage, which also has getCategory.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MiPush SDK's MiPushCommandMessage: the result of a command (register,
 * set-alias, unset-alias, subscribe-topic, unsubscibe-topic, accept-time); result code 0 is success.
 */
public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final ArrayList<String> arguments;
    private final long resultCode;
    private final String reason;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode, String reason) {
        this.command = command;
        this.arguments = arguments == null ? null : new ArrayList<String>(arguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", arguments=" + arguments + ", resultCode="
                + resultCode + ", reason=" + reason + "}";
    }
}
