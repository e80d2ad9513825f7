package com.galvelin.mobile.core.driver;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface MountDriver {

    /**
     * Methods that take a Continuation are suspend functions; they return either their result or a
     * marker saying they will finish later.
     */
    Object connect(Continuation continuation);

    Unit disconnect();

    Boolean isConnected();

    /**
     * retries and timeout are passed on to the implementation; their units and limits are up to
     * it.
     */
    Object sendCommand(String cmd, int retries, int timeout, Continuation continuation);

    Object readPosition(Continuation continuation);

    Object readStatus(Continuation continuation);

    Object slewTo(TelescopeModels.EquatorialCoordinates target, Continuation continuation);

    Object pulseGuide(CardinalDirection direction, GotoMode mode, Continuation continuation);

    Object abortSlew(Continuation continuation);

    Object park(Continuation continuation);

    Object unpark(Continuation continuation);

    Object findHome(Continuation continuation);

    Object startTracking(Continuation continuation);

    Object stopTracking(Continuation continuation);

    Object syncTo(TelescopeModels.EquatorialCoordinates target, Continuation continuation);

    Object syncPosition(Continuation continuation);

    /**
     * These state queries are synchronous and return boxed Booleans, so implementations may return
     * null.
     */
    Boolean isSlewing();

    Boolean isTracking();

    Boolean isParked();
}
