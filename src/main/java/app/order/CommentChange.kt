package app.order

/**
 * Diff payload holding an order item's new comment.
 */
data class CommentChange(val comment: String)
