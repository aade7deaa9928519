package app.tr064

/**
 * REST service of the box's TR-064 settings; the client calls none of its endpoints yet.
 */
interface Tr064Service
