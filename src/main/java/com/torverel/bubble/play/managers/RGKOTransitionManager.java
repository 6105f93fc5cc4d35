/*
 * Schedules on-screen circular objects to appear or vanish one by one during a countdown. Each
 * queued pair carries a transit time; start() sets the countdown, update() lowers it by frame
 * time, and a pair fires once the countdown falls to or below its transit, adding the object to or
 * removing it from the screen's circulars list with a burst effect and a pop sound. ready() skips
 * the countdown, dropping pending additions and performing pending removals at once.
 */
package com.torverel.bubble.play.managers;

import com.torverel.bubble.play.RGKOScreen;
import com.torverel.bubble.play.object.Colour;
import com.torverel.bubble.play.render.RGKORenderer;
import com.torverel.bubble.play.ui.CircularObject;
import com.torverel.bubble.play.ui.Colourable;
import com.torverel.bubble.play.ui.Enableable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RGKOTransitionManager {
    private static float TRANSITION_THRESHOLD = 1f;

    RGKOScreen screen;
    public List<TransitionPairs> toBeAdded = new ArrayList<TransitionPairs>();
    public List<TransitionPairs> toBeRemoved = new ArrayList<TransitionPairs>();
    /**
     * Remaining countdown; zero means idle, and update() then does nothing.
     */
    public float transition = 0f;

    public RGKOTransitionManager(RGKOScreen screen) {
        this.screen = screen;
    }

    /**
     * Example: after start() the countdown is 1; a 0.3 step leaves 0.7, firing a pair with transit
     * 0.75 while one at 0.5 waits. On the frame it reaches 0, every pair with non-negative transit
     * fires.
     */
    public void update(float delta) {
        if (transition != 0) {
            transition = Math.max(transition - delta, 0f);
            updateAdd();
            updateRemove();
        }
    }

    private void updateAdd() {
        if (!toBeAdded.isEmpty()) {
            // Walks backwards so removing index i does not shift entries still to be visited.
            for (int i = toBeAdded.size() - 1; i >= 0; i--) {
                TransitionPairs pair = toBeAdded.get(i);
                if (pair.transit >= transition) {
                    add(pair.obj);
                    toBeAdded.remove(i);
                }
            }
        }
    }

    private void updateRemove() {
        if (!toBeRemoved.isEmpty()) {
            for (int i = toBeRemoved.size() - 1; i >= 0; i--) {
                TransitionPairs pair = toBeRemoved.get(i);
                if (pair.transit >= transition) {
                    remove(pair.obj);
                    toBeRemoved.remove(i);
                }
            }
        }
    }

    private void resetTransition(float transition) {
        this.transition = transition;
    }

    public boolean addListContains(CircularObject circ) {
        for (TransitionPairs p : toBeAdded) {
            if (p.obj == circ) {
                return true;
            }
        }

        return false;
    }

    public boolean removeListContains(CircularObject circ) {
        for (TransitionPairs p : toBeRemoved) {
            if (p.obj == circ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only objects not already in the screen's list are queued.
     */
    public void addToBeAdded(float transit, CircularObject circ) {
        if (!screen.circulars.contains(circ)) {
            toBeAdded.add(new TransitionPairs(transit, circ));
        }
    }

    /**
     * Disabling happens when queued, so the object stops responding while it waits to vanish.
     */
    public void addToBeRemoved(float transit, CircularObject circ) {
        if (screen.circulars.contains(circ)) {
            if (circ instanceof Enableable) {
                ((Enableable) circ).disable();
            }
            toBeRemoved.add(new TransitionPairs(transit, circ));
        }
    }

    /**
     * Guards against a second insert; Colourable objects get a burst in their own colour through
     * the RGKO renderer, others the default burst.
     */
    private void add(CircularObject circ) {
        if (!screen.circulars.contains(circ)) {
            screen.circulars.add(circ);
            if (circ instanceof Colourable) {
                Colour col = ((Colourable) circ).getColour();
                ((RGKORenderer) screen.renderer).addButtonBurst(circ.x, circ.y, circ.radius, col);
            } else {
                screen.renderer.addButtonBurst(circ.x, circ.y, circ.radius);
            }
            if (circ instanceof Enableable) {
                ((Enableable) circ).enable();
            }
            SoundManager.pop(screen.getPitch());
        }
    }

    private void remove(CircularObject circ) {
        // Matches by identity and stops after the first hit, so the burst and sound play once.
        for (int i = screen.circulars.size() - 1; i >= 0; i--) {
            if (screen.circulars.get(i) == circ) {
                screen.circulars.remove(circ);
                if (circ instanceof Colourable) {
                    Colour col = ((Colourable) circ).getColour();
                    ((RGKORenderer) screen.renderer).addButtonBurst(circ.x, circ.y, circ.radius, col);
                } else {
                    screen.renderer.addButtonBurst(circ.x, circ.y, circ.radius);
                }
                SoundManager.pop(screen.getPitch());
                break;
            }
        }
    }

    private void removeAll() {
        for (int i = toBeRemoved.size() - 1; i >= 0; i--) {
            TransitionPairs pair = toBeRemoved.get(i);
            remove(pair.obj);
            toBeRemoved.remove(i);
        }
    }

    /**
     * Stagger times fall between 0.5 and 1, earliest list entries highest so they vanish first.
     * With three objects the step is 0.5 / 5 = 0.1, giving the first 0.9, the second 0.8 and the
     * last 0.7.
     */
    public void addAllToBeRemoved() {
        int tempSize = screen.circulars.size();
        float increment = 0.5f / (tempSize + 2);
        float startTime = 0.5f;
        int tempIndex = 0;
        for (int i = screen.circulars.size() - 1; i >= 0; i--) {
            tempIndex = tempSize - i - 1;
            addToBeRemoved(startTime + (increment * (tempIndex + 2)), screen.circulars.get(i));
        }
    }

    /**
     * Unlike toBeRemoved, pending additions are dropped without ever appearing.
     */
    public void ready() {
        toBeAdded.clear();
        removeAll();
    }

    public void start() {
        resetTransition(TRANSITION_THRESHOLD);
    }

    public void start(float transitionTime) {
        resetTransition(transitionTime);
    }

    public void normalizeToBeAdded() {
        normalize(toBeAdded);
    }

    /**
     * Sorts by transit, then averages each transit with an even slot scaled to at most 0.5. With
     * transits 0.2 and 0.6, maxTime is 0.17 and slots 0.6 and 1, giving 0.151 and 0.385.
     */
    private void normalize(List<TransitionPairs> toBe) {
        float fract;
        float maxTime = Math.min(toBe.size() * 0.085f, 0.5f);
        Collections.sort(toBe);
        for (int i = 0; i < toBe.size(); i++) {
            fract = (float) (i + 1.5) / (toBe.size() + 0.5f);
            TransitionPairs pair = toBe.get(i);
            pair.transit = (pair.transit + (fract * maxTime)) / 2.0f;
        }
    }

    public class TransitionPairs implements Comparable {
        public float transit;
        public CircularObject obj;

        TransitionPairs(float transit, CircularObject obj) {
            this.transit = transit;
            this.obj = obj;
        }

        @Override
        public int compareTo(Object o) {
            if (! (o instanceof TransitionPairs)) {
                return 0;
            }

            // Differences under 0.0001 truncate to zero and count as equal; a non-pair argument
            // also compares equal.
            return (int) ((transit - ((TransitionPairs) o).transit) * 10000);
        }
    }
}
