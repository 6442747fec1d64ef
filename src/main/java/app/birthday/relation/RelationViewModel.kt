/*
 * Holds the relation screen's state and splits a birthday list into relation groups with a count
 * for each group. classifyRelations is called by LoadRelationsTask on the main thread after
 * allRelations is set. It sorts each Birthday by comparing its relation string with
 * RelationTypes.relationNames, then publishes one list per group and a list of summary rows built
 * by createSummary.
 */
package app.birthday.relation

import app.birthday.Birthday
import app.birthday.blessing.RelationTypes
import app.birthday.list.RelationAdapter
import app.log.Logger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RelationViewModel : ViewModel() {
    /**
     * Starts with the same key string that labels the total summary row, not with a count.
     */
    val relationTotal: MutableLiveData<String> = MutableLiveData("relation_total")
    val allRelations: MutableLiveData<List<Birthday>> = MutableLiveData()
    /**
     * Groups map to relationNames as follows: A is index 0, B is 1, C is 2, D is 3 and E is 4;
     * otherRelations takes everything else.
     */
    val relationGroupB: MutableLiveData<List<Birthday>> = MutableLiveData()
    val relationGroupA: MutableLiveData<List<Birthday>> = MutableLiveData()
    val relationGroupC: MutableLiveData<List<Birthday>> = MutableLiveData()
    val relationGroupD: MutableLiveData<List<Birthday>> = MutableLiveData()
    val relationGroupE: MutableLiveData<List<Birthday>> = MutableLiveData()
    val otherRelations: MutableLiveData<List<Birthday>> = MutableLiveData()
    val relationSummaries: MutableLiveData<List<RelationAdapter.RelationItem>> = MutableLiveData()
    val pendingRelations: MutableLiveData<List<Birthday>> = MutableLiveData()
    val archivedRelations: MutableLiveData<List<Birthday>> = MutableLiveData()

    companion object {
        @JvmStatic
        fun classifyRelations(viewModel: RelationViewModel, dataSet: List<Birthday>?) {
            val summaries = ArrayList<RelationAdapter.RelationItem>()

            val re_family: MutableList<Birthday> = ArrayList()
            val re_relative: MutableList<Birthday> = ArrayList()
            val re_friend: MutableList<Birthday> = ArrayList()
            val re_classmate: MutableList<Birthday> = ArrayList()
            val re_team: MutableList<Birthday> = ArrayList()
            val re_cooperator: MutableList<Birthday> = ArrayList()
            // With no data, the summaries are published at zero and the group holders are
            // cleared.
            if (dataSet.isNullOrEmpty()) {
                // Summary order is fixed as total, then indices 1, 0, 2, 3, 4 and 5, and the
                // filled branch keeps the same order.
                summaries.add(viewModel.createSummary("relation_total", 0))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[1], 0))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[0], 0))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[2], 0))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[3], 0))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[4], 0))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[5], 0))
                // Each group gets a new empty list rather than null, so observers always receive a
                // list.
                viewModel.relationGroupB.value = re_family
                viewModel.relationGroupA.value = re_relative
                viewModel.relationGroupC.value = re_friend
                viewModel.relationGroupD.value = re_classmate
                viewModel.relationGroupE.value = re_team
                viewModel.otherRelations.value = re_cooperator
                viewModel.relationSummaries.value = summaries
            } else {
                dataSet.forEach {
                    Logger.logErrorWithTag("relation", "birthday.relation-->${it.relation}")
                    // when compares strings with ==, so a match must be exact. A null relation,
                    // index 5 and any unknown label all fall to else.
                    when (it.relation) {
                        RelationTypes.relationNames[0] -> {
                            re_relative.add(it)
                        }

                        RelationTypes.relationNames[1] -> {
                            re_family.add(it)
                        }

                        RelationTypes.relationNames[2] -> {
                            re_friend.add(it)
                        }

                        RelationTypes.relationNames[3] -> {
                            re_classmate.add(it)
                        }

                        RelationTypes.relationNames[4] -> {
                            re_team.add(it)
                        }

                        else -> {
                            // re_cooperator feeds both otherRelations and the index-5 summary, so
                            // that count also includes unknown labels.
                            re_cooperator.add(it)
                        }
                    }
                }
                // For example, relations [names[0], names[0], "x"] give a total of 3, a count of 2
                // for index 0, a count of 1 for index 5 and zero for the rest. groupA then holds
                // two records and otherRelations holds one.
                summaries.add(viewModel.createSummary("relation_total", dataSet.size))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[1], re_family.size))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[0], re_relative.size))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[2], re_friend.size))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[3], re_classmate.size))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[4], re_team.size))
                summaries.add(viewModel.createSummary(RelationTypes.relationNames[5], re_cooperator.size))
                viewModel.relationGroupB.value = re_family
                viewModel.relationGroupA.value = re_relative
                viewModel.relationGroupC.value = re_friend
                viewModel.relationGroupD.value = re_classmate
                viewModel.relationGroupE.value = re_team
                viewModel.otherRelations.value = re_cooperator
                viewModel.relationSummaries.value = summaries
            }
        }
    }

    /**
     * Builds one summary row, keeping the label as given, whether it is a relationNames entry or
     * the total key.
     */
    fun createSummary(relation: String, numbers: Int): RelationAdapter.RelationItem {
        val item = RelationAdapter.RelationItem()
        item.relation = relation
        item.count = numbers
        return item
    }

}
