package net.calridor.tofu;

/**
 * Internal parameters; none are currently defined.
 */
enum InternalParameters 
{

}
