/*
 * Applies one PlayersUpdate to owner.stats in a single pass with no suspension point. It stamps
 * updateTime, stores the player count, and snaps playerBounds to the server entry at selfIndex
 * when the two have drifted apart. It then records each other player's position as the newest
 * posX/posY sample, keeping the previous one in prevX/prevY.
 */
package app.game;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import realtime.PlayersUpdate;

import com.sybeto.app.data.api.GamePlayerDto;

import java.util.Iterator;

public final class UpdatePlayersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public UpdatePlayersCoroutine(GameViewModel owner, PlayersUpdate update, long timestamp, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.update = update;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        GamePhysicsState stats = owner.stats;
        PlayersUpdate u = update;
        long timestamp = this.timestamp;
        stats.updateTime = timestamp;
        int count = u.players.size();
        // An empty list still counts as 1 player: 3 players store 3, and 0 players store 1.
        stats.playerCount = count < 1 ? 1 : count;
        // A selfIndex outside the list yields null, so no resync happens and the loop below treats
        // every entry as another player.
        GamePlayerDto self = kotlin.collections.CollectionsKt.getOrNull(u.players, u.selfIndex);
        if (self != null) {
            // For example, with a local x of 1000, a server x of 1100 (dx 100) is left alone,
            // while 1200 (dx 200) snaps position, velocity and flagged to the server entry.
            int dx = self.getPosX() - stats.playerBounds.x;
            int dy = self.getPosY() - stats.playerBounds.y;
            // resync the local player only when it drifted too far from the server position
            if (Math.abs(dx) > 128 || Math.abs(dy) > 160) {
                stats.playerBounds.x = self.getPosX();
                stats.playerBounds.y = self.getPosY();
                stats.playerBounds.velocityX = self.getVelX();
                stats.playerBounds.velocityY = self.getVelY();
                stats.playerBounds.flagged = (self.getFlags() & 1) != 0;
            }
        }

        int index = 0;
        Iterator iterator = u.players.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // index only goes negative after int overflow, which throwIndexOverflow reports.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }

            GamePlayerDto p = (GamePlayerDto) item;
            if (index != u.selfIndex) {
                // stats keeps a single remote sample pair, so after the loop it reflects the last
                // non-self entry in list order.
                stats.prevX = stats.posX;
                stats.prevY = stats.posY;
                stats.prevTime = stats.lastTime;
                stats.posX = p.getPosX();
                stats.posY = p.getPosY();
                stats.lastTime = timestamp;
                // On the first sample, prevTime is still 0, so prev is set equal to the new
                // position and time, giving a zero-length step.
                if (stats.prevTime == 0L) {
                    stats.prevX = stats.posX;
                    stats.prevY = stats.posY;
                    stats.prevTime = timestamp;
                }

                stats.moved = true;
            }

            index = nextIndex;
        }

        Unit unit = Unit.INSTANCE;
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        PlayersUpdate u = update;
        long timestamp = this.timestamp;
        UpdatePlayersCoroutine coroutine = new UpdatePlayersCoroutine(owner, u, timestamp, completion);
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdatePlayersCoroutine coroutine = (UpdatePlayersCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends here, so the whole update is applied before invoke returns
        // Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final GameViewModel owner;
    public final PlayersUpdate update;
    public final long timestamp;
}
