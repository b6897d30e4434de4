package location

import com.dev.pimmer.models.UsersLocationData

/**
 * Reads a geo point as the server and PimConfig write it: "latitude,longitude", for example
 * "55.751244,37.618423". Spaces around the numbers are allowed; anything else gives null.
 */
object LocationParser {
    fun parse(geoPoint: String): UsersLocationData? {
        val parts = geoPoint.split(",")
        if (parts.size != 2) return null
        val latitude = parts[0].trim().toDoubleOrNull() ?: return null
        val longitude = parts[1].trim().toDoubleOrNull() ?: return null
        return UsersLocationData(latitude, longitude)
    }
}
