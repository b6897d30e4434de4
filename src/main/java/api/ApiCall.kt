package api

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Calls a service method as Kotlin calls a suspend function. The services are Java interfaces
 * whose methods take the continuation last and return either the result or
 * COROUTINE_SUSPENDED, which is what [call] hands back.
 */
suspend fun <T> apiCall(call: (Continuation<T>) -> Any?): T =
    suspendCoroutineUninterceptedOrReturn { continuation -> call(continuation) }
