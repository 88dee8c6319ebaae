package app.game;

import K3.C_2;

import O3.d_2;

import Q3.i_2;

import X3.e_2;

import i4.v_2;

import realtime.PlayersUpdate;

import com.sybeto.app.data.api.GamePlayerDto;

import java.util.Iterator;

/**
 * Applies one server PlayersUpdate to owner.stats in a single step, with no suspension.
 */
public final class UpdatePlayersCoroutine extends i_2 implements e_2 {

    public UpdatePlayersCoroutine(GameViewModel owner, PlayersUpdate update, long timestamp, d_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.update = update;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        G4.l_2.j0(result);
        GamePhysicsState stats = owner.stats;
        PlayersUpdate u = update;
        long timestamp = this.timestamp;
        // updateTime is set before any player is read, so it changes even when the list is empty.
        stats.updateTime = timestamp;
        int count = u.players.size();
        // An empty list still counts as one player: 0 becomes 1, and 3 stays 3.
        stats.playerCount = count < 1 ? 1 : count;
        // When there is no entry at selfIndex the local player is not resynced.
        GamePlayerDto self = (GamePlayerDto) L3.l_2.o0(u.selfIndex, u.players);
        if (self != null) {
            int dx = self.posX - stats.playerBounds.x;
            int dy = self.posY - stats.playerBounds.y;
            // resync the local player only when it drifted too far from the server position
            if (Math.abs(dx) > 128 || Math.abs(dy) > 160) {
                // Thresholds are strict: dx = 129 resyncs and dx = 128 does not. Position,
                // velocity and flagged (bit 0 of flags) are copied together.
                stats.playerBounds.x = self.posX;
                stats.playerBounds.y = self.posY;
                stats.playerBounds.velocityX = self.velX;
                stats.playerBounds.velocityY = self.velY;
                stats.playerBounds.flagged = (self.flags & 1) != 0;
            }
        }

        int index = 0;
        Iterator iterator = u.players.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // index counts up from 0; this branch only runs if it wraps negative, and then it
            // throws.
            if (index < 0) {
                L3.m_2.f0();
                throw null;
            }

            GamePlayerDto p = (GamePlayerDto) item;
            // All other players share one posX/posY slot, so with several of them the last one in
            // list order is what remains.
            if (index != u.selfIndex) {
                stats.prevX = stats.posX;
                stats.prevY = stats.posY;
                stats.prevTime = stats.lastTime;
                stats.posX = p.posX;
                stats.posY = p.posY;
                stats.lastTime = timestamp;
                // prevTime of 0 means no earlier sample. Previous and current are then set equal,
                // giving zero displacement instead of motion from the origin.
                if (stats.prevTime == 0L) {
                    stats.prevX = stats.posX;
                    stats.prevY = stats.posY;
                    stats.prevTime = timestamp;
                }

                stats.moved = true;
            }

            index = nextIndex;
        }

        C_2 unit = C_2.a;
        return unit;
    }

    @Override
    public final d_2 create(Object scope, d_2 completion) {
        PlayersUpdate u = update;
        long timestamp = this.timestamp;
        UpdatePlayersCoroutine coroutine = new UpdatePlayersCoroutine(owner, u, timestamp, completion);
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdatePlayersCoroutine coroutine = (UpdatePlayersCoroutine) create((v_2) scope, (d_2) completion);
        C_2 unit = C_2.a;
        // The body runs directly, and invoke returns Unit whatever invokeSuspend returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final GameViewModel owner;
    public final PlayersUpdate update;
    public final long timestamp;
}
