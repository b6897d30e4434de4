package listeners

/**
 * Receives the coordinates the Yandex map page reports through its nativeHandler bridge, as the
 * text "latitude,longitude".
 */
interface CoordinatesListener {
    fun onCoordsPicked(coords: String)
}
