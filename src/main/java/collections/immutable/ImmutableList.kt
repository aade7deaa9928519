/*
 * Gives immutable lists a subList that returns a bounds-checked view reading straight from the
 * original list, not a copy of its elements.
 */
package collections.immutable

import checks.ListBoundsChecks

/**
 * An immutable list of elements whose sub lists are immutable lists as well.
 */
interface ImmutableList<out E : Any> : List<E>, ImmutableCollection<E> {
				override fun subList(fromIndex :Int,toIndex :Int):ImmutableList<E>{
												return SubList(this,fromIndex,toIndex)
				}

				private class SubList<out E : Any>(private val root :ImmutableList<E>,private val start :Int,private val end :Int)
										:AbstractList<E>()
										,ImmutableList<E> {
								/**
								 * Fixed at construction; every later index check and size read
								 * uses this value.
								 */
								private var sublistSize = end - start
												init{
																ListBoundsChecks.checkRangeIndexes(start,end,root.size)
												}
								override val size :Int
												get(){return sublistSize}

								override fun subList(fromIndex :Int,toIndex :Int):ImmutableList<E>{
																ListBoundsChecks.checkRangeIndexes(fromIndex,toIndex,sublistSize)
																// Offsets are added to start so nested views point
																// at root directly: a view over root 2..6 asked for
																// 1..3 reads root 3..5.
																return SubList(root,start + fromIndex,start + toIndex)
												}

								override fun get(index :Int):E{
																ListBoundsChecks.checkElementIndex(index,sublistSize)
																return root[start + index]
												}
				}
}
