package com.dev.pimmer

/**
 * Holds the authentication provider details.
 *
 * @property authProvider The name of the authentication provider.
 * @property authToken The token associated with the authentication provider.
 */
class PimAuthData(var authProvider: String, var authToken: String)
