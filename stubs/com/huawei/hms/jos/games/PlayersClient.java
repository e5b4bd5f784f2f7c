package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for Huawei HMS: gives the signed-in account's player. */
public class PlayersClient {
    /** set by a test: the next fetches fail with this */
    public static Exception failure;

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (failure != null) {
            return Task.failed(failure);
        }
        if (AccountAuthManager.signedIn == null) {
            return Task.failed(new ApiException(new Status(7013, null)));
        }
        return Task.of(new Player(AccountAuthManager.signedIn.extras));
    }
}
