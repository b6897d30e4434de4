/*
 * Implements a_2 with no members of its own, only holding the userMetadata passed in.
 */
package app.diagnostics

import h8.m_2
import i9.a_2

class SessionMetadataHolder(
    private val userMetadata: m_2
) : a_2
