package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for Huawei HMS: gives the signed-in account's player. */
public class PlayersClient {

    /**
     * Ignores isRequirePlayerId; builds the player from the signed-in account's extras.
     */
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (AccountAuthManager.signedIn == null) {
            return Task.failed(new ApiException(new Status(7013, null)));
        }
        return Task.of(new Player(AccountAuthManager.signedIn.extras));
    }
}
