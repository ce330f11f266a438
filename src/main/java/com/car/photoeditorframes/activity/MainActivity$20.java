package com.car.photoeditorframes.activity;

import com.car.photoeditorframes.adapter.SuitAdapter;
import com.car.photoeditorframes.util.AppState;

final class MainActivity$20
  implements SuitAdapter.OnSuitClickListener
{
  final MainActivity activity;

  MainActivity$20(MainActivity mainActivity)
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
