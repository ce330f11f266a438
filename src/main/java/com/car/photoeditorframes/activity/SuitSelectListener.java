/*
 * Stores the clicked position as AppState.selectedSuit only for positions up to 4; larger
 * positions are ignored and the previous selection stays.
 */
package com.car.photoeditorframes.activity;

import com.car.photoeditorframes.adapter.SuitAdapter;
import com.car.photoeditorframes.util.AppState;

final class SuitSelectListener
  implements SuitAdapter.OnSuitClickListener
{
  final MainActivity activity;

  SuitSelectListener(MainActivity mainActivity)
  {
    activity = mainActivity;
  }

  @Override
  public final void onItemClick(int position)
  {
    if (position <= 4)
    {
      AppState.selectedSuit = position;
    }
  }
}
