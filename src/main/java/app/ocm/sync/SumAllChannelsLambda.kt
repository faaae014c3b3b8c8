package app.ocm.sync

import app.database.dl.OrderDal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sums the accepted OCM orders of all channels; nothing calls it yet.
 */
internal class SumAllChannelsLambda(private val fetch: FetchOrderCoroutine) {
    /**
     * The database sum runs on IO, off Main; the result is untyped.
     */
    suspend fun invokeSuspend(): Any? = withContext(Dispatchers.IO) { OrderDal.sumAllChannels() }
}
