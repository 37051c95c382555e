/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.core.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A state machine over states S moved by events E: transitions are added, then dispatched. */
public class StateMachine<E, S> {
    private final Map<S, Map<E, S>> transitions = new HashMap<S, Map<E, S>>();
    private S current;

    public StateMachine(S initial) {
        this.current = initial;
    }

    public StateMachine<E, S> addTransition(E event, S from, S to) {
        Map<E, S> byEvent = transitions.get(from);
        if (byEvent == null) {
            byEvent = new HashMap<E, S>();
            transitions.put(from, byEvent);
        }
        byEvent.put(event, to);
        return this;
    }

    public S getCurrentState() {
        return current;
    }

    /** Moves along the transition for event; an event with none leaves the state as it is. */
    public void onEvent(E event) {
        Map<E, S> byEvent = transitions.get(current);
        if (byEvent != null && byEvent.containsKey(event)) {
            current = byEvent.get(event);
        }
    }
}
