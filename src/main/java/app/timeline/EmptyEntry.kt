package app.timeline

/**
 * Empty timeline item;
 */
class EmptyEntry : BaseEntry()
